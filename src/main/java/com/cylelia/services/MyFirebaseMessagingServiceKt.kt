package com.cylelia.services
